/*
 * Worker thread that gives a TaskExecutor its message loop. It prepares a Looper, hands the
 * executor a Handler and that Looper, adds an IdleTask, then blocks in Looper.loop().
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/** 消息线程 */
final class LooperThread extends Thread {
    /** 外部类 */
    private TaskExecutor owner;

    /**
     * 构造函数
     *
     * @param owner Executor
     */
    LooperThread(TaskExecutor owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        //准备消息队列
        Looper.prepare();
        //创建Handler
        owner.handler = new Handler();
        TaskExecutor.bindLooper(owner, Looper.myLooper());

        Looper.myQueue().addIdleHandler(new IdleTask(owner));

        //死循环，取出消息队列中的消息放到业务Handler执行
        Looper.loop();
    }
}

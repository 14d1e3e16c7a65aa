/*
 * Runnable that calls perform, prints any Exception instead of letting it escape run, and then
 * calls the onError hook.
 */
package unnamed;

public abstract class FailSafeTask implements Runnable {
    protected abstract void perform();

    @Override
    public void run()
    {
        try
        {
            perform();
            return;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Reached only when perform threw an Exception; a normal return skips it.
        onError();
    }

    protected void onError(){}
}

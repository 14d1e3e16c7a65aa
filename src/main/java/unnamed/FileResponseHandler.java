/*
 * Abstract BaseResponseHandler2 that holds the file a response is written to.
 */
package unnamed;

import java.io.File;

/**
 * 文件
 *
 */
public abstract class FileResponseHandler extends BaseResponseHandler2 {

    protected File targetFile;

}

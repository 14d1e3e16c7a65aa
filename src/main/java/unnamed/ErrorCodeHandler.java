/*
 * Recognizes a fixed set of numeric error codes. handleErrorCode clears the stored account through
 * AccountUtils when the code is in the set, and isErrorCode reports whether it is. Both methods
 * list the same codes, so a code added to one must also be added to the other. Any other code does
 * nothing in handleErrorCode and gives false from isErrorCode.
 */
package unnamed;

import android.content.Context;

public class ErrorCodeHandler {

    public static void handleErrorCode(Context context, int errCode) {
        switch (errCode) {
            case 10011:
            case 10012:
            case 10013:
            case 10112:
            case 10113:
            case 40010:
            case 40011:
            case 40012:
            case 40013:
            case 40014:
                AccountUtils.clearAccount(context);
                break;
            default:
        }
    }

    public static boolean isErrorCode(int errCode) {
        boolean result = false;
        switch (errCode) {
            case 10011:
            case 10012:
            case 10013:
            case 10112:
            case 10113:
            case 40010:
            case 40011:
            case 40012:
            case 40013:
            case 40014:
                result = true;
                break;
            default:
                result = false;
        }
        return result;
    }
}

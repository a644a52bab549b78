/* Stand-in for the UC pay SDK's error (a billing service, not rebuilt here). */
package cn.uc.paysdk.face.commons;

public class SDKError {

    private String message;

    public String getMessage() {
        return message;
    }
}

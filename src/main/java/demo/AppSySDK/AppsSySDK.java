/*
 * Lazily created singleton that sends an activation conversion record through DataUpload under the
 * rtype "activate_transformation".
 */
package demo.AppSySDK;

public class AppsSySDK {
    private static AppsSySDK instance;

    public static synchronized AppsSySDK getInstance() {
        if (instance == null) {
            instance = new AppsSySDK();
        }
        return instance;
    }

    /**
     * 激活转化上报，type 1 为次留
     */
    public void uploadActivateTransformation(int type) {
        DataUpload.getInstance().upload("activate_transformation", type, null);
    }
}

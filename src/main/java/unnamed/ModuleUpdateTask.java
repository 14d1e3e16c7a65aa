/*
 * Runnable that unpacks one module off the caller's thread by passing its module name, assets path
 * and listener to WebH5Utils.unpackModule.
 */
package unnamed;

final class ModuleUpdateTask implements Runnable {

    final String moduleName;

    final String assetsPath;

    final ModuleStateListener listener;

    ModuleUpdateTask(String moduleName, String assetsPath, ModuleStateListener listener) {
        this.moduleName = moduleName;
        this.assetsPath = assetsPath;
        this.listener = listener;
    }

    @Override
    public void run() {

        WebH5Utils.unpackModule(moduleName, assetsPath, listener);
    }

}

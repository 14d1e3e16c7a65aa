/*
 * Holds the zip name, module name and listener that WebH5Utils.downloadModule passes along with
 * each bridge download, linking the result back to its module.
 */
package unnamed;

final class ModuleDownloadCallback implements DownloadCallback2 {

    final String zipFileName;

    final String moduleName;

    final ModuleStateListener listener;

    ModuleDownloadCallback(String zipFileName, String moduleName, ModuleStateListener listener) {
        this.zipFileName = zipFileName;
        this.moduleName = moduleName;
        this.listener = listener;
    }

}

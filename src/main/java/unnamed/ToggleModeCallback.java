/*
 * Integer result callback that ignores the value and toggles the fragment's select mode.
 */
package unnamed;

class ToggleModeCallback implements IntResultCallback {
    final BaseHomeFragment fragment;

    ToggleModeCallback(BaseHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int result) {
        this.fragment.toggleSelectMode();
    }
}

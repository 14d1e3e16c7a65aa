/*
 * Repeats auto-scroll steps every 25 ms for a GridDragSelectListener while its drag has pushed
 * past the top or bottom edge.
 */
package unnamed;

class AutoScrollRunnable implements Runnable {
    final GridDragSelectListener owner;

    AutoScrollRunnable(GridDragSelectListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Reposting happens only while a direction flag is set, so clearing both flags ends the
        // loop after the next tick.
        if (this.owner.scrollingUp || this.owner.scrollingDown) {
            this.owner.scrollByStep(this.owner.scrollSpeed);
            this.owner.handler.postDelayed(this, 25L);
        }
    }
}

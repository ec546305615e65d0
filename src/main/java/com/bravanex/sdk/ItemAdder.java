/*
 * Runs on the main thread, posted by ContentLoader. It appends one ItemView for the item to the
 * ContentView, followed by a 21-unit DividerView in the list's background colour, so every row is
 * followed by a gap. Any failure is printed and that row is skipped.
 */
package com.bravanex.sdk;

final class ItemAdder implements Runnable {
    private ContentLoader owner;
    private final JsonRecord item;

    ItemAdder(ContentLoader loader, JsonRecord item) {
        this.owner = loader;
        this.item = item;
    }

    @Override
    public final void run() {
        try {
            this.owner.owner.addView(new ItemView(this.owner.owner, this.owner.owner.context, this.item));
            this.owner.owner.addView(new DividerView(this.owner.owner.context, this.owner.owner.backgroundColor, BitmapUtils.scaledSize(this.owner.owner.context, 21)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

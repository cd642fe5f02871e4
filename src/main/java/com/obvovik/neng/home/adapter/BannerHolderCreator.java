/*
 * Supplies banner holders: createHolder delegates to createItem, which builds a BannerViewHolder
 * from the owner field of the BannerCallback passed in.
 */
package com.obvovik.neng.home.adapter;

/**
 * Builds a new BannerViewHolder for each banner page, whichever source filled the list.
 */
class BannerHolderCreator implements com.bigkoo.convenientbanner.holder.CBViewHolderCreator {
    final BannerCallback owner;

    BannerHolderCreator(BannerCallback owner) {
        this.owner = owner;
    }

    @Override
    public Object createHolder() {
        return createItem();
    }

    public BannerViewHolder createItem() {
        return new BannerViewHolder(owner.owner);
    }
}

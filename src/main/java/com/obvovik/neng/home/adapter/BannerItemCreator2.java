package com.obvovik.neng.home.adapter;

/**
 * Used by onError for the placeholder list; each call builds a new holder.
 */
class BannerItemCreator2 implements com.bigkoo.convenientbanner.holder.CBViewHolderCreator {
    final BannerCallback owner;

    BannerItemCreator2(BannerCallback owner) {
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

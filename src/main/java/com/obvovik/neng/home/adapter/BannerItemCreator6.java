package com.obvovik.neng.home.adapter;

/**
 * Used for ret 0 with null results; each call builds a new holder.
 */
class BannerItemCreator6 implements com.bigkoo.convenientbanner.holder.CBViewHolderCreator {
    final BannerCallback owner;

    BannerItemCreator6(BannerCallback owner) {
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

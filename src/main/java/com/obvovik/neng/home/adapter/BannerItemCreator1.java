package com.obvovik.neng.home.adapter;

/**
 * Used by onError when stored banners exist; each call builds a new holder.
 */
class BannerItemCreator1 implements com.bigkoo.convenientbanner.holder.CBViewHolderCreator {
    final BannerCallback owner;

    BannerItemCreator1(BannerCallback owner) {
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

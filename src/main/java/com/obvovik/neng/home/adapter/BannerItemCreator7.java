package com.obvovik.neng.home.adapter;

/**
 * Used for a nonzero ret with stored banners; builds a new holder per call.
 */
class BannerItemCreator7 implements com.bigkoo.convenientbanner.holder.CBViewHolderCreator {
    final BannerCallback owner;

    BannerItemCreator7(BannerCallback owner) {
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

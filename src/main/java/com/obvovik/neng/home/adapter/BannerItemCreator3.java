package com.obvovik.neng.home.adapter;

/**
 * Used for an unparsable body with stored banners; builds a new holder per call.
 */
class BannerItemCreator3 implements com.bigkoo.convenientbanner.holder.CBViewHolderCreator {
    final BannerCallback owner;

    BannerItemCreator3(BannerCallback owner) {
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

package com.obvovik.neng.home.adapter;

/**
 * Used for an unparsable body with no stored banners; builds a new holder per call.
 */
class BannerItemCreator4 implements com.bigkoo.convenientbanner.holder.CBViewHolderCreator {
    final BannerCallback owner;

    BannerItemCreator4(BannerCallback owner) {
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

package com.obvovik.neng.home.adapter;

/**
 * Used by onError when stored banners exist; each call builds a new holder.
 */
class BannerItemCreator1 implements com.bigkoo.convenientbanner.b.a_2 {
    final BannerCallback owner;

    BannerItemCreator1(BannerCallback owner) {
        this.owner = owner;
    }

    @Override
    public Object a() {
        return createItem();
    }

    public BannerViewHolder createItem() {
        return new BannerViewHolder(owner.owner);
    }
}

/*
 * Stand-in for bigkoo ConvenientBanner 2.0.5 holder.CBViewHolderCreator (served by no registry):
 * makes a new Holder for each banner page.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {

	H createHolder();
}

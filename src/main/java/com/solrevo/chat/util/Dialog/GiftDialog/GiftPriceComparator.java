/*
 * Orders GiftBean objects by ascending numeric price, parsing each price string as an int.
 */
package com.solrevo.chat.util.Dialog.GiftDialog;

import com.solrevo.chat.data.response.GiftBean;

import java.util.Comparator;

public class GiftPriceComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return comparePrice((GiftBean) o1, (GiftBean) o2);
    }

    public int comparePrice(GiftBean giftBean1, GiftBean giftBean2) {
        // Prices must be decimal integer strings; any other text makes Integer.parseInt throw
        // NumberFormatException.
        int price1 = Integer.parseInt(giftBean1.getPrice());
        int price2 = Integer.parseInt(giftBean2.getPrice());
        return price1 - price2;
    }
}

/*
 * Read-only reward handed to the listener: a type string and an amount.
 */
package com.dormetix.sdk.reward;

public interface HolaRewardItem {

    /**订单类型**/
    public String getType();

    /**返回数量**/
    public int  getAmount();

}

/*
 * Gift page with no behaviour of its own; it inherits BaseFloatFragment as is.
 */
package com.belvenor.jqgamesdk.fragment;

public class FloatGiftFragment extends BaseFloatFragment {

}

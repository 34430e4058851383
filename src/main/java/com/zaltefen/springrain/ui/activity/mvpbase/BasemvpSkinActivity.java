/*
 * Adds a presenter type parameter on top of BasemvpActivity and declares nothing else of its own.
 */
package com.zaltefen.springrain.ui.activity.mvpbase;

public abstract class BasemvpSkinActivity<P extends BasePresenter> extends BasemvpActivity{


}

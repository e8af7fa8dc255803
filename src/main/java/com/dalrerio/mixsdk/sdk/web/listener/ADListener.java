/*
 * Subclass of the base ad listener with no added members.
 */
package com.dalrerio.mixsdk.sdk.web.listener;

public class ADListener extends com.mixad.sdk.base.ADListener{

}

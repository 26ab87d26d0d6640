/*
 * Holds service name constants in one interface, each produced by Strings.decode.
 */
package com.telmeno.core.base.net;

import unnamed.Strings;

public interface IServerFunName {
	/**
	 * None of these is a compile-time constant, because each is the result of a method call. Each
	 * reference therefore reads the field at run time instead of being inlined. The first such
	 * access runs every decode in this interface during its initialization.
	 */
	public static final String MAIN_SERVICE = Strings.decode("");
	public static final String NEWS_SERVICE = Strings.decode("");
	public static final String SHENCE_SERVICE = Strings.decode("");
	public static final String CONFIG_SERVICE = Strings.decode("");
	public static final String ADP_SERVICE = Strings.decode("");
	public static final String ADP_ASSIST_SERVICE = Strings.decode("");
	public static final String ACTIVITY = Strings.decode("");
	public static final String OPEN_SERVICE = Strings.decode("");
    public static final String CURRENCY_SERVICE=Strings.decode("");
    public static final String ACCOUNT_SERVICE=Strings.decode("");
    public static final String COMMERCE_SDK_SERVICE=Strings.decode("");
    public static final String COMMERCE_COMMON_SERVICE=Strings.decode("");
    public static final String COMMERCE_ATTRIBUTION_SERVICE = Strings.decode("");
    public static final String COMMERCE_DISTRIBUTED_SERVICE = Strings.decode("");
    public static final String COMMERCE_PAY_SERVICE = Strings.decode("");
    public static final String COMMERCE_SHENCE_SERVICE = Strings.decode("");
    public static final String COMMERCE_COIN_SERVICE = Strings.decode("");
    public static final String COMMERCE_OPEN_SERVICE=Strings.decode("");
    public static final String COMMERCE_CONTENT_SERVICE=Strings.decode("");
    public static final String COMMERCE_XMUSTANG_SERVICE=Strings.decode("");
    public static final String COMMERCE_DATA_SERVICE=Strings.decode("");
    public static final String COMMERCE_LINK_SERVICE=Strings.decode("");


}

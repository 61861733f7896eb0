/*
 * Selects which remote call a RequestTask makes and how results return.
 */
package com.caldario.webservice;

public enum ApiType{
	SyncIndia,SyncOtherDetails,Search
}

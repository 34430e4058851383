/*
 * Bundle keys used through name(); create() stores the page URL under URL.
 */
package com.drarevo.common.web.route;

public enum  RouteKeys {

    URL,
    IS_INTERIOR_SKIP;
}

/*
 * Plain AjaxParams subtype used as the params type of the base classes' requests.
 */
package com.garnera.u_smile_garnera.base;

import net.tsz.afinal.http.AjaxParams;

public class SimpleRequestParams extends AjaxParams {
}

/*
 * Empty serializable base type that MM7 extends.
 */
package com.ixtenor.api.client;

import java.io.Serializable;

public class MmsMessager implements Serializable {
	private static final long serialVersionUID = 3133551100293729588L;

}

/*
 * Base for serializable messages. clone makes a shallow copy with Object.clone and rethrows
 * CloneNotSupportedException as an unchecked IllegalStateException.
 */
package com.dallanex.mascloud.sdk.compat.core.message;

import java.io.Serializable;

/**
 * 报文抽象
 * 
 */
@SuppressWarnings("serial")
public abstract class AbstractMessage implements Message, Serializable {

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}

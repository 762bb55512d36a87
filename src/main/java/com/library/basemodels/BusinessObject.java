package com.library.basemodels;

import java.io.Serializable;

/**
 * Base of every parsed feed model. Models are kept in the feed cache through Java serialization,
 * and may be cloned by subclasses that implement Cloneable.
 */
public class BusinessObject implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public BusinessObject() {
    }
}

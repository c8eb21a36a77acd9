package com.torvira.api.bean;

import java.io.Serializable;

/**
 * Adds no fields to BaseModel, only a fixed serialVersionUID for serialization.
 */
public class FeedBack extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

}

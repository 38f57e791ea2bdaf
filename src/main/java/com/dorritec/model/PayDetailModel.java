/*
 * Declares an empty type whose instances can pass through Java serialization.
 */
package com.dorritec.model;

import java.io.Serializable;

public class PayDetailModel implements Serializable {
}

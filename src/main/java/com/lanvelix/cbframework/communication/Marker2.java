/*
 * Interface with no methods; implementing it adds only a type.
 */
package com.lanvelix.cbframework.communication;

public interface Marker2 {

}

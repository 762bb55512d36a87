// Stand-in for the Skobbler offline map SDK (SKMapPOI): the stand-in map never produces one; the type exists for the listener signatures.
package com.skobbler.ngx.map;

public class SKMapPOI {
}

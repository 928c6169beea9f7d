// Stand-in for the Umeng update SDK: a newer version on offer. No update service exists here, so
// none is ever made.
package com.umeng.update;

public class UpdateResponse {
}

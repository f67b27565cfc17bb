// Stand-in for Umeng update's description of a new version; the stand-in never has one.
package com.umeng.update;

public class UpdateResponse {
}

// Stand-in for NativeX's ad details.
package com.nativex.monetization.mraid;

public class AdInfo {
}

// Stand-in for the Sniper SDK's DartsTransfer (the SDK is not served): the base class of
// registered implementations; it holds no state of its own.
package com.yy.android.sniper.api.darts;

public abstract class DartsTransfer {
}

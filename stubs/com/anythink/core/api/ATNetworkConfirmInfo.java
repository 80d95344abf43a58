// Stand-in for the TopOn ad SDK: only the members this plug-in calls.
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}

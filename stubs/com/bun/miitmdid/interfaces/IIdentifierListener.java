// Stand-in for the MSA OAID SDK: only the members this plug-in calls.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier idSupplier);
}

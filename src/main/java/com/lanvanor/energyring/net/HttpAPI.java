/*
 * Supplies the base address, from saveFile.BaseUrl, that extending interfaces put in front of
 * their request paths.
 */
package com.lanvanor.energyring.net;

import com.raltania.network.saveFile;

public interface HttpAPI {
    String URL = saveFile.BaseUrl;
}

/*
 * Adds nothing of its own, so ParseJson.fromJson calls run BaseParseJson's inherited static
 * method.
 */
package com.lanvanor.energyring.net.json;

import cn.ellafen.library.net.BaseParseJson;

public class ParseJson extends BaseParseJson {


}

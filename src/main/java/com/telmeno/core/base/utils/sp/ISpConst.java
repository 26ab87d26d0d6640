/*
 * Groups store names and their key strings as nested interface constants. Each group has a NAME
 * for the store and a KEY interface for the keys used in it.
 */
package com.telmeno.core.base.utils.sp;

import unnamed.Strings;

/**
 * Sp名称、key 常量配置
 */
public interface ISpConst {
    interface Web {
        String NAME = Strings.decode("");
        interface KEY {
            String WEB_KEY_VALUE = Strings.decode("");
        }
    }

    interface Other{
        String NAME_COMMON = Strings.decode("");
        interface KEY {
            String KEY_APP_FIRST_LAUNCH_TIME = Strings.decode("");
        }
    }
}

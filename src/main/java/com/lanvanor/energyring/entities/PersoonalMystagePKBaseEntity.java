/*
 * Envelope with no data field of its own; its nested row type reuses the PK-advance post row.
 */
package com.lanvanor.energyring.entities;

/** My PK-advance posts. */
public class PersoonalMystagePKBaseEntity extends BaseEntity {

    public static class PerSonnalMystagepkEnity {

        public static class StagePkEnity extends PkAdvanceBaseEntity.PkAdvanceAndAwardEntity.PkAdvanceEntity {

            /**
             * Returns the same value as getCommNum.
             */
            public int getCommentNum() {
                return getCommNum();
            }
        }
    }
}

package com.lanvanor.energyring.entities;

/** Profile counts "fans,follows,isFollowed,energy,dailyPk,advance,recommend" (/user/GetPeopleDataInfo). */
public class OtherInfoBaseEntity extends DataIsStringBaseEntity {
}

/*
 * Groups the company, employee and URL data of a user info entry as public string fields in three
 * inner classes, each Serializable so the whole object graph can pass through Java serialization.
 */
package com.dorrofen.arya.ui.activity.enterprise.bean;

import java.io.Serializable;

/**
 * <p>
 * Description:用户信息录入bean
 */
public class UserInfoEntryBean implements Serializable {
    public  Corp corp;
    public  Employee employee;
    public Url url;

    public class  Corp  implements  Serializable{
        public String corpCheckinCode;
        public String corpName;
    }

    public class Employee  implements  Serializable{
        public String idcardFace;
        public String checkinComplete;
        public String checkinDays;
        public String completion;
        public String acceptOffer;
    }

    public class Url implements Serializable{
        public String handbook;
        public String bus;
    }

}

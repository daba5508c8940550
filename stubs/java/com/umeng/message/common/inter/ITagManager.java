// Stand-in for the Umeng Push SDK (not served by Maven Central in the API the app calls): tag-operation result type.
package com.umeng.message.common.inter;

public interface ITagManager {
    class Result {
        public String status;
        public int remain;

        public Result(String status, int remain) {
            this.status = status;
            this.remain = remain;
        }
    }
}

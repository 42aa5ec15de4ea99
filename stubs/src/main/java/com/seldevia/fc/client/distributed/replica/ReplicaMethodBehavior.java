// Stands in for the outside repository client library (com.seldevia.fc): marks how a business-object method behaves on a replica.
package com.seldevia.fc.client.distributed.replica;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ReplicaMethodBehavior {
    ReplicaRedirectPolicy value();
    String runtimeTest() default "";
    String preDoLocalExtraLogic() default "";
}

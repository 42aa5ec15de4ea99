// Stands in for the outside repository client library (com.seldevia.fc): the message queue manager (named by signatures only).
package com.seldevia.fc.client.mq;

public interface IDfMessageQueueManager {
}

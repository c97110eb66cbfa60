/*
 * Holds one order rating: comment text, order id and five int scores, with an empty constructor
 * and a full one.
 */
package com.priravio.transport.data;

import java.io.Serializable;

//	"comments":"1",
//	"deliverySpeed":1,
//	"goodsLoss":1,
//	"orderId":"...",
//	"proceedSpeed":1,
//	"receipt":1,
//	"totality":1

public class OrderEvaluate implements Serializable {

    public String comments;

    public int deliverySpeed;

    public int goodsLoss;

    public String orderId;

    public int proceedSpeed;

    public int receipt;

    public int totality;

    /**
     * Leaves the scores at 0 and the strings null, so the fields can be filled one by one.
     */
    public OrderEvaluate() {

    }

    /**
     * Arguments follow the field order above and are stored as given, with no range check on the
     * scores.
     */
    public OrderEvaluate(String comments, int deliverySpeed, int goodsLoss, String orderId, int proceedSpeed, int receipt, int totality) {
        super();

        this.comments = comments;
        this.deliverySpeed = deliverySpeed;
        this.goodsLoss = goodsLoss;
        this.orderId = orderId;
        this.proceedSpeed = proceedSpeed;
        this.receipt = receipt;
        this.totality = totality;
    }


}

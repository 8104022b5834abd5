/*
 * Pairs a reward with its credit price and keeps a mutable count of how many times it has been
 * bought.
 */
package net.cydedex.slotbot.data;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CreditShopReward {

    private final Reward reward;
    private final int credits;
    private int purchases;

    public CreditShopReward(Reward reward, int credits) {
        this.reward = reward;
        this.credits = credits;
    }
}

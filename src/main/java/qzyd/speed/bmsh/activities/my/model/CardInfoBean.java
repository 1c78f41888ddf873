package qzyd.speed.bmsh.activities.my.model;

/**
 * A card of the user (cards page).
 */
public class CardInfoBean {
}

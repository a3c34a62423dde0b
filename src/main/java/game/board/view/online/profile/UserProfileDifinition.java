package game.board.view.online.profile;

/** The kind of account: an anonymous one shows neither country nor avatar. */
public enum UserProfileDifinition { Anonymous, Registered }

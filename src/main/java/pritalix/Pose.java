package pritalix;

/**
 * One player pose: for each of the six sprite layers the frame (0 = layer hidden) and its offset;
 * layer4Flip mirrors the weapon layer.
 */
public class Pose {
    short layer0Frame;
    short layer0X;
    short layer0Y;
    short layer1Frame;
    short layer1X;
    short layer1Y;
    short layer2Frame;
    short layer2X;
    short layer2Y;
    short layer3Frame;
    short layer3X;
    short layer3Y;
    short layer4Frame;
    short layer4X;
    short layer4Y;
    short layer5Frame;
    short layer5X;
    short layer5Y;
    short layer4Flip;
}
